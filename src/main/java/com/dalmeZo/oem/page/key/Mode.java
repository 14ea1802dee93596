/*
 * The two display states of the key manager page: sort for reordering keys, and normal for
 * browsing them and opening the alias editor.
 */
package com.dalmeZo.oem.page.key;

public enum Mode {
    sort, normal
}
