/*
 * Receives request results; requestId ties each result to its request.
 */
package in.zenladex.smsblast.Utils;

public  interface LoadCallback {
    void onResult(String result, int requestId);
    void showLoading(int requestId);


}
