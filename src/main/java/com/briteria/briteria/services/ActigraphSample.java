package com.briteria.briteria.services;

/*Three float readings belonging to an ActigraphService*/
final class ActigraphSample {
	float accelX;
	float accelY;
	float accelZ;
	final ActigraphService service;
	/**
	 * The owning service is fixed at construction.
	 */
	ActigraphSample(ActigraphService service) {
		this.service = service;
	}
}
