package events

/** Posted when the list of topics has been updated from the config. */
class TacosListUpdatedEvent
