// Stand-in for the UT error record: the name, one-line stack trace and digest of a caught error.
package com.ut.mini;

public class ErrorInfo {
    public String name;
    public String stackTrace;
    public String digest;
}
