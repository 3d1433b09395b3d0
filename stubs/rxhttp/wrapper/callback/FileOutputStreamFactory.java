// Stands in for RxHttp (rxhttp.wrapper), not served: only the members the app calls, on okhttp/gson.
package rxhttp.wrapper.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Response;
import rxhttp.wrapper.OkHttpCompat;
import rxhttp.wrapper.entity.ExpandOutputStream;

/** Opens the file at the path (appending to it for a resumed reply); the expand is the path. */
public class FileOutputStreamFactory extends OutputStreamFactory<String> {
    private final String localPath;

    public FileOutputStreamFactory(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public ExpandOutputStream<String> getOutputStream(Response response) throws IOException {
        File file = new File(localPath);
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        boolean append = OkHttpCompat.getDownloadOffSize(response) != null;
        return new ExpandOutputStream<>(localPath, new FileOutputStream(file, append));
    }
}
