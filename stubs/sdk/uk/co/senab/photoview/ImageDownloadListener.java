// Stand-in for uk.co.senab.photoview.ImageDownloadListener, an addition of the app's own PhotoView
// build (not in PhotoView 1.2.4): told how far a picture's download has come, in percent (0-100).
package uk.co.senab.photoview;

public interface ImageDownloadListener {
    void onUpdate(int progress);
}
