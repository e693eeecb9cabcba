/*
 * Stand-in for AndroidPdfViewer's default scroll handle (see PDFView); the stand-in view does not
 * scroll pages, so it holds nothing.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle implements ScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
