/*
 * Fixes the storage contract to User objects, the type UserManager receives.
 */
package online.evsavel.litevote.io;

import online.evsavel.litevote.model.User;

public abstract class FileStorage
  extends StorageSerializer<User>
{}
