// Stand-in for the link preview library com.mega4tech.linkpreview: GetLinkPreviewListener.
package com.mega4tech.linkpreview;

public interface GetLinkPreviewListener {

    void onSuccess(LinkPreview link);

    void onFailed(Exception e);
}
