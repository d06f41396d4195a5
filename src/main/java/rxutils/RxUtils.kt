package rxutils

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** Each subscription to this stream is added to [disposables], so clearing them ends it. */
fun <T> Observable<T>.boundTo(disposables: CompositeDisposable): Observable<T> =
    doOnSubscribe { disposables.add(it) }
