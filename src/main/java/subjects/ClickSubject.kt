package subjects

import io.reactivex.subjects.PublishSubject

/** Click events from views to their presenter: a subject that replays nothing to late subscribers. */
typealias ClickSubject<T> = PublishSubject<T>
