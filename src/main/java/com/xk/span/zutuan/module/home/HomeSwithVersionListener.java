/*
 * Package-private callback interface whose single method, change, takes no arguments.
 */
package com.xk.span.zutuan.module.home;

interface HomeSwithVersionListener {
    void change();
}
