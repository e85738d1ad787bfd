/* Stand-in for DSBridge's CompletionHandler, which is not served: passed to an asynchronous
 * JavaScript-callable method, which calls complete with its result when done. */
package wendu.dsbridge;

/**
 * DSBridge's interface also has complete() and setProgressData.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
