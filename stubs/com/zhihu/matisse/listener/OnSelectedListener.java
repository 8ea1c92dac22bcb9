// Stand-in for the Matisse media picker's selection-changed listener type.
package com.zhihu.matisse.listener;

public interface OnSelectedListener {
}
