/* Stand-in for DSBridge's CompletionHandler (see DWebView.java): how a native method answers a page's call. */
package wendu.lib_dsbridge;

public interface CompletionHandler<T> {

    /** The answer; the call is done. */
    void complete(T value);

    /** Done, with no answer. */
    void complete();

    /** One answer of several; the call stays open for more. */
    void setProgressData(T value);
}
