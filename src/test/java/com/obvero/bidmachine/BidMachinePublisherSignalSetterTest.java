/*
 * Checks that BidMachinePublisherSignalSetter pushes its whole set of external user ids to
 * BidMachine.targetingParams on every change, keyed by source so that a repeated source replaces
 * the earlier value, and that clearAll pushes an empty list. The setter is a shared singleton, so
 * setUp clears it and resets targetingParams before each test.
 */
package com.obvero.bidmachine;

import static org.junit.Assert.*;

import io.bidmachine.BidMachine;
import io.bidmachine.ExternalUserId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BidMachinePublisherSignalSetterTest {
	private final BidMachinePublisherSignalSetter setter = BidMachinePublisherSignalSetter.getInstance();

	@Before
	public void setUp() {
		setter.clearAll();
		BidMachine.targetingParams = null;
	}

	private Map<String, String> pushedIds() {
		var ids = new HashMap<String, String>();
		// The map would collapse duplicate sources, so the test also checks the list size
		// separately.
		for (ExternalUserId id : BidMachine.targetingParams.externalUserIds) ids.put(id.source, id.value);
		return ids;
	}

	@Test
	public void setPushesAllIdsAndClearPushesNone() {
		setter.setExternalUserId("liveramp", "a1");
		setter.setExternalUserId("uid2", "b2");
		setter.setExternalUserId("liveramp", "a3");
		assertEquals(Map.of("liveramp", "a3", "uid2", "b2"), pushedIds());
		assertEquals(2, BidMachine.targetingParams.externalUserIds.size());

		setter.clearAll();
		assertTrue(BidMachine.targetingParams.externalUserIds.isEmpty());
	}
}
