package com.tencent.klevin.utils;

/**
 * The SDK's own provider class (authority "<package>.klevin.fileProvider"), so that it doesn't
 * clash with a FileProvider that the host app declares.
 */
public class FileProvider extends androidx.core.content.FileProvider {
}
