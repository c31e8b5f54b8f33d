package unnamed;

public interface RatingCallback
{
	void onCompleted();

	/**
	 * Overload that reports whether completion came through the email flow.
	 */
	void onCompleted(boolean from_email_flow);

	void onCancelled();

	void onError(String errorMessage);
}
