// Stands in for the in-house UI library's banner (com.spi.library, on no registry); only its page listener is used.
package com.spi.library.view.gallery;

public class BannerLayout {

    public interface OnPageChangeListener {
        void onPageChangeListener(int position);
    }
}
