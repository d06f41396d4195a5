package service;

/**
 * Injector of the service component. The app declares no Service, so there is nothing to inject.
 */
public interface ServiceInjector {}
