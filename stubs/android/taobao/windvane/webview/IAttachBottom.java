// Stand-in for WindVane's IAttachBottom: told when the page is scrolled to its bottom.
package android.taobao.windvane.webview;

public interface IAttachBottom {
    void onAttachBottom();
}
