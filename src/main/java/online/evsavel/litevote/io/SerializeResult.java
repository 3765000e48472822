package online.evsavel.litevote.io;

public enum SerializeResult
{
  /**
   * Outcomes reported by storage backends for a save or load request.
   */
  SUCCESS,  DUPLICATE,  EXISTS,  NOT_FOUND,  FAILED;
  
  private SerializeResult() {}
}
