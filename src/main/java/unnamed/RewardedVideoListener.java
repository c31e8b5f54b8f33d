/*
 * Receives the callbacks of a rewarded video shown by AdManager.
 */
package unnamed;

public interface RewardedVideoListener
{
	void onFinished();

	/**
	 * Reports whether the rewarded video loaded.
	 */
	void onLoaded(boolean loaded);

	void onClosed();

	void onError(String errorMessage);
}
