/*
 * Inherits all FileProvider behavior unchanged and adds no members.
 */
package com.mivorio.dev623844.app713149;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
