// Stand-in for the link preview library com.mega4tech.linkpreview: LinkUtil.
package com.mega4tech.linkpreview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.File;
import java.io.FileOutputStream;

/**
 * getLinkPreview fetches the page on a worker thread and parses it with jsoup: title from og:title
 * or the title tag, description from og:description or the description meta tag, site name from
 * og:site_name (each "" when the page does not give it), and the og:image downloaded into a file in
 * the cache dir, which stays empty (length 0) when the page gives no image. The listener is called
 * on the main thread: onSuccess, or onFailed with the exception of the fetch.
 */
public class LinkUtil {

    private static final LinkUtil instance = new LinkUtil();

    public static LinkUtil getInstance() {
        return instance;
    }

    public void getLinkPreview(final Context context, final String url, final GetLinkPreviewListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Document document = Jsoup.connect(url).get();
                    String title = meta(document, "og:title");
                    if (title.isEmpty()) {
                        title = document.title();
                    }
                    String description = meta(document, "og:description");
                    if (description.isEmpty()) {
                        description = meta(document, "description");
                    }
                    File imageFile = new File(context.getCacheDir(), "link_preview_" + System.currentTimeMillis());
                    Element image = document.selectFirst("meta[property=og:image]");
                    if (image != null && !image.absUrl("content").isEmpty()) {
                        byte[] bytes = Jsoup.connect(image.absUrl("content")).ignoreContentType(true)
                                .maxBodySize(0).execute().bodyAsBytes();
                        FileOutputStream out = new FileOutputStream(imageFile);
                        out.write(bytes);
                        out.close();
                    }
                    final LinkPreview link = new LinkPreview(title, description,
                            meta(document, "og:site_name"), imageFile);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(link);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static String meta(Document document, String key) {
        Element element = document.selectFirst("meta[property=" + key + "], meta[name=" + key + "]");
        return element == null ? "" : element.attr("content");
    }
}
