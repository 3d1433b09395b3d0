/*
 * Supplies auto-lock titles and values from two app resource arrays. Each array is loaded on first
 * access and cached in a static list, and the two lists are matched by position.
 */
package com.hy.multiapp.master.m_setting.lock;

import com.hy.multiapp.master.App;
import com.hy.multiapp.master.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自动锁定时间的标题与取值
 */

public class AutoLockTimeOptions {

    private static List<String> titles;
    private static List<Long> values;

    /**
     * Finds the value's position in the values list and returns the title at the same index, so a
     * value missing from the list gives index -1 and get throws.
     */
    public static String titleForValue(long value) {
        return getTitles().get(getValues().indexOf(value));
    }

    public static List<String> getTitles() {
        if (titles == null) {
            String[] titleArray = App.getInstance().getResources().getStringArray(R.array.auto_lock_time_title);
            titles = Arrays.asList(titleArray);
        }
        return titles;
    }


    public static List<Long> getValues() {
        if (values == null) {
            int[] intValues = App.getInstance().getResources().getIntArray(R.array.auto_lock_time_value);
            values = new ArrayList<>();
            for (int intValue : intValues) {
                values.add((long) intValue);
            }
        }
        return values;
    }

}
