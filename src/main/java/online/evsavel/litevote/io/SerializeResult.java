/*
 * Outcomes the storage classes return from save and load.
 */
package online.evsavel.litevote.io;

public enum SerializeResult
{
  SUCCESS, DUPLICATE, EXISTS, NOT_FOUND, FAILED;
}
