/*
 * Base for ad network providers that forward ad lifecycle events to a Unity game object as JSON.
 * configure stores the target object name, a callback receiver and optional settings, and must run
 * before any send method. Each send method wraps an ad unit in a Message or TokenMessage and
 * passes its JSON either to UnitySendMessage or, for the two revenue events, to the callback
 * receiver. The base provider returns null units and reports itself initialized; subclasses
 * override these. A message that names no network takes the provider's networkName.
 */
package com.obvero.adprovider;

import com.obvero.logging.TDSLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class AdProvider {
	private static final String TAG = "Unity";
	private CallbackReceiver callbackReceiver;
	protected String unityGameObjectName;
	protected JSONObject settings = new JSONObject();
	/**
	 * Reported as the network of a unit that does not name its own.
	 */
	protected String networkName;

	/**
	 * A network name already set on the message is kept, so a unit-level name wins over the
	 * provider default. Any exception from serialization or from the receiver is logged and
	 * dropped, not rethrown.
	 */
	private void notifyCallbackReceiver(Message message) {
		if (message.networkName == null) message.networkName = networkName;
		try {
			callbackReceiver.Notify(message.toJson());
		} catch (Exception e) {
			TDSLog.error("[TDSSDK][Ads] Error converting to JSON", e);
		}
	}

	/**
	 * Delivers the JSON to the MessageFromNative method of the game object named in configure.
	 */
	private void sendMessage(Message message) {
		if (message.networkName == null) message.networkName = networkName;
		try {
			UnityPlayer.UnitySendMessage(unityGameObjectName, "MessageFromNative", message.toJson());
		} catch (Exception e) {
			TDSLog.error("[TDSSDK][Ads] Error converting to JSON", e);
		}
	}

	/**
	 * Token messages have no network name field handled here, so no default is applied.
	 */
	private void sendMessage(TokenMessage message) {
		try {
			UnityPlayer.UnitySendMessage(unityGameObjectName, "MessageFromNative", message.toJson());
		} catch (Exception e) {
			TDSLog.error("[TDSSDK][Ads] Error converting to JSON", e);
		}
	}

	/**
	 * If settingsJSON is null, empty or fails to parse, settings keeps its previous value, which
	 * starts as an empty object.
	 */
	public void configure(String inUnityGameObjectName, CallbackReceiver inCallbackReceiver, String settingsJSON) {
		unityGameObjectName = inUnityGameObjectName;
		callbackReceiver = inCallbackReceiver;
		if (settingsJSON != null && !settingsJSON.isEmpty()) {
			try {
				settings = new JSONObject(settingsJSON);
			} catch (JSONException e) {
				TDSLog.error("[TDSSDK][Ads] Error parsing settings JSON", e);
			}
		}
	}

	/**
	 * Returns null unless a subclass overrides it, as the Digital Turbine provider does for
	 * interstitials.
	 */
	public AdUnit getInterstitialAdUnit(String adUnitId) {
		return null;
	}

	public AdUnit getRewardedVideoAdUnit(String adUnitId) {
		return null;
	}

	/**
	 * Defaults to true, so a provider that does not override it always counts as ready.
	 */
	public boolean isInitialized() {
		return true;
	}

	public void sendInterstitialClicked(AdUnit adUnit) {
		sendMessage(new Message("OnInterstitialClickedEvent", adUnit));
	}

	public void sendInterstitialClosed(AdUnit adUnit) {
		sendMessage(new Message("OnInterstitialHiddenEvent", adUnit));
	}

	public void sendInterstitialFailedToDisplay(AdUnit adUnit, String errorMessage) {
		sendMessage(new Message("OnInterstitialAdFailedToDisplayEvent", adUnit, errorMessage));
	}

	public void sendInterstitialFailedToLoad(AdUnit adUnit, String errorMessage) {
		sendMessage(new Message("OnInterstitialLoadFailedEvent", adUnit, errorMessage));
	}

	public void sendInterstitialLoaded(AdUnit adUnit) {
		sendMessage(new Message("OnInterstitialLoadedEvent", adUnit));
	}

	/**
	 * Unlike the other interstitial events, revenue goes to the callback receiver rather than
	 * straight to Unity.
	 */
	public void sendInterstitialRevenuePaid(AdUnit adUnit) {
		notifyCallbackReceiver(new Message("OnInterstitialAdRevenuePaidEvent", adUnit));
	}

	public void sendRewardedVideoClicked(AdUnit adUnit) {
		sendMessage(new Message("OnRewardedAdClickedEvent", adUnit));
	}

	public void sendRewardedVideoClosed(AdUnit adUnit) {
		sendMessage(new Message("OnRewardedAdHiddenEvent", adUnit));
	}

	public void sendRewardedVideoFailedToDisplay(AdUnit adUnit, String errorMessage) {
		sendMessage(new Message("OnRewardedAdFailedToDisplayEvent", adUnit, errorMessage));
	}

	public void sendRewardedVideoFailedToLoad(AdUnit adUnit, String errorMessage) {
		sendMessage(new Message("OnRewardedAdLoadFailedEvent", adUnit, errorMessage));
	}

	public void sendRewardedVideoLoaded(AdUnit adUnit) {
		sendMessage(new Message("OnRewardedAdLoadedEvent", adUnit));
	}

	public void sendRewardedVideoRevenuePaid(AdUnit adUnit) {
		notifyCallbackReceiver(new Message("OnRewardedAdRevenuePaidEvent", adUnit));
	}

	public void sendRewardedVideoRewardReceived(AdUnit adUnit) {
		sendMessage(new Message("OnRewardedAdReceivedRewardEvent", adUnit));
	}

	/**
	 * adUnit must not be null; only its id is copied into the token message.
	 */
	public void sendTokenCollected(AdUnit adUnit, String token) {
		var message = new TokenMessage("OnTokenCollected");
		message.adUnitId = adUnit.adUnitId;
		message.token = token;
		sendMessage(message);
	}

	public void sendTokenFailedToCollect(AdUnit adUnit, String errorMessage) {
		var message = new TokenMessage("OnTokenFailedToCollect");
		message.adUnitId = adUnit.adUnitId;
		message.errorMessage = errorMessage;
		sendMessage(message);
	}

	/**
	 * Receives the revenue messages as JSON strings.
	 */
	public interface CallbackReceiver {
		void Notify(String message);
	}
}
