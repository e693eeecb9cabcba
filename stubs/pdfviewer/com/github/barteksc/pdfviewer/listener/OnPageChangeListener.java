/*
 * Stand-in for AndroidPdfViewer's listener (see PDFView).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
