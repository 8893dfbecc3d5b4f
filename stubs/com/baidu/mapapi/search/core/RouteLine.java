/*
 * Stand-in for the Baidu search SDK's RouteLine: a route from a start node to an end node, its legs
 * and its length in metres.
 */
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {
	private final RouteNode moStarting;
	private final RouteNode moTerminal;
	private final List<T> moSteps;

	protected RouteLine(RouteNode aoStarting, RouteNode aoTerminal, List<T> aoSteps) {
		moStarting = aoStarting;
		moTerminal = aoTerminal;
		moSteps = aoSteps;
	}

	public RouteNode getStarting() {
		return moStarting;
	}

	public RouteNode getTerminal() {
		return moTerminal;
	}

	public int getDistance() {
		int liDistance = 0;
		for (T loStep : moSteps) {
			liDistance += loStep.getDistance();
		}
		return liDistance;
	}
}
