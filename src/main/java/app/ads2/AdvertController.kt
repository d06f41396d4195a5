/*
 * Interface for supplying advert lists, with lifecycle hooks for destroy, resume and pause.
 */
package app.ads2

import app.teaser2.AdvertItem
import io.reactivex.Observable

interface AdvertController {
    fun getAdverts(): Observable<List<AdvertItem>>
    fun destroy()
    fun resume()
    fun pause()
}
