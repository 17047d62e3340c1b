// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): how a header or footer moves
// while the content is pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** Moves with the content. */
    Translate,
    /** Stays in place behind the content, which slides off it. */
    FixedBehind,
    /** Moves with the content and grows from its edge. */
    Scale
}
