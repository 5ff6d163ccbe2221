/*
 * Keeps a process-wide map of external user ids and pushes the whole set to BidMachine as
 * targeting parameters after every change. Each set or clear rebuilds a new TargetingParams from
 * the full map, so setting a key again replaces its earlier value, and clearAll sends an empty
 * list.
 */
package com.obvero.bidmachine;

import com.obvero.logging.TDSLog;

import io.bidmachine.BidMachine;
import io.bidmachine.ExternalUserId;
import io.bidmachine.TargetingParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BidMachinePublisherSignalSetter {
	private final HashMap<String, String> externalUserIds = new HashMap<>();

	/**
	 * The list follows HashMap iteration order, so the order of ids sent is not the order they
	 * were set.
	 */
	private void applyExternalUserIds() {
		final var externalUserIdsList = new ArrayList<ExternalUserId>();
		for (Map.Entry<String, String> entry : externalUserIds.entrySet()) {
			externalUserIdsList.add(new ExternalUserId(entry.getKey(), entry.getValue()));
		}

		final var targetingParams = new TargetingParams();
		targetingParams.setExternalUserIds(externalUserIdsList);
		BidMachine.setTargetingParams(targetingParams);
	}

	public static BidMachinePublisherSignalSetter getInstance() {
		return InstanceHolder.instance;
	}

	public void clearAll() {
		TDSLog.verbose("[TDSSDK][Ads][Signals][BidMachine] Cleared all publisher signals");

		externalUserIds.clear();
		applyExternalUserIds();
	}

	public void setExternalUserId(String key, String idValue) {
		TDSLog.verbose("[TDSSDK][Ads][Signals][BidMachine] Set \"" + key + "\": \"" + idValue + "\"");

		externalUserIds.put(key, idValue);
		applyExternalUserIds();
	}

	/**
	 * Holder class: the instance is created when getInstance first touches this class.
	 */
	private static final class InstanceHolder {
		static final BidMachinePublisherSignalSetter instance = new BidMachinePublisherSignalSetter();
	}
}
