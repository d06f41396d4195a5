/*
 * Keeps TacoNotifier's set of ids in step with the repository's followed tacos. pushTacoIds blocks
 * while loading them, maps each to a topic id in a HashSet so duplicates collapse, and replaces
 * the notifier's ids in one call. createSyncCompletable defers that work until subscription.
 * updateTacoStatus enables or disables one id without touching the rest.
 */
package com.solrodor.news.utils;

import com.jaltevio.model.Taco;
import com.jaltevio.notifications.TacoNotifier;

import io.reactivex.Completable;
import io.reactivex.Observable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.data.topics.TopicRepository;

import mapping.TopicModel;

public class TacoSyncHelper {

	private final TacoNotifier tacoNotifier;
	private final TopicRepository tacoRepository;

	public TacoSyncHelper(TacoNotifier tacoNotifier, TopicRepository tacoRepository) {
		this.tacoNotifier = tacoNotifier;
		this.tacoRepository = tacoRepository;
	}

    private Set<String> collectTacoIds() {
		List<Taco> tacoList = loadTacos();
		// Runs synchronously on the calling thread; blockingGet returns once every id has been
		// added.
		return Observable.fromIterable(tacoList).map(TopicModel::toTopicId).collect(HashSet<String>::new, Set::add).blockingGet();
	}

	private List<Taco> loadTacos() {
		try {
			// Blocks the caller until the repository's Single finishes.
			return tacoRepository.getFollowedTacos().blockingGet();
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown, so a failed load fails the sync instead of replacing the ids with none.
			throw e;
		}
	}

	public Completable createSyncCompletable() {
		// Nothing runs until subscription, and an exception thrown by pushTacoIds becomes the
		// Completable's error.
		return Completable.fromAction(this::pushTacoIds);
	}

	public void pushTacoIds() {
		Set<String> tacoIds = collectTacoIds();
		tacoNotifier.replaceTacoIds(tacoIds);
	}

	public void updateTacoStatus(String tacoId, boolean isFollowed) {
		if (isFollowed) {
			tacoNotifier.enableTaco(tacoId);
		} else {
			tacoNotifier.disableTaco(tacoId);
		}
	}
}
