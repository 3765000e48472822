/*
 * Contract for a store of O items: init reads them all, save and load handle one.
 */
package online.evsavel.litevote.io;

public abstract class StorageSerializer<O>
{
  public abstract void init();
  
  public abstract SerializeResult save(O item);
  
  public abstract SerializeResult load(O item);
}
