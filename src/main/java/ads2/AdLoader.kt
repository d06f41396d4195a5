/*
 * Loads an ad as one asynchronous result: loaded, or still pending.
 */
package ads2

import io.reactivex.Single

interface AdLoader {
    fun load(): Single<AdLoadResult>
}
