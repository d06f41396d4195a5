// Stand-in for the in-read video ad SDK (tv.teads.sdk.android), which is not served: why no ad came.
package tv.teads.sdk.android;

public final class AdFailedReason {
    private final int errorCode;

    public AdFailedReason(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
