package unnamed;

public interface RatingCallback
{
	void onFinished();

	/**
	 * Reports whether the rewarded video loaded.
	 */
	void onLoaded(boolean loaded);

	void onClosed();

	void onError(String errorMessage);
}
