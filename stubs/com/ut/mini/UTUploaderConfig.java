// Stand-in for the UT uploader-config type (a marker: the project's implementation only holds a name).
package com.ut.mini;

public interface UTUploaderConfig {
}
