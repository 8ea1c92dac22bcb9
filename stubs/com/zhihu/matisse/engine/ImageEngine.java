// Stand-in for the Matisse media picker's thumbnail loader type.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
