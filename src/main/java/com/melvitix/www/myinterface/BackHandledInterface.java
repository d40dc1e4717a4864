/*
 * Lets a fragment tell its host activity that it should receive back presses first.
 */
package com.melvitix.www.myinterface;

import com.melvitix.www.fragment.BackHandledFragment;

/**
 * 由宿主Activity实现，记录当前处于栈顶的Fragment，返回键先交给它处理
 */
public interface BackHandledInterface {
    void setSelectedFragment(BackHandledFragment selectedFragment);
}
