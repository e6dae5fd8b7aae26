/*
 * Backup and restore service; all of its behavior is inherited from BackupServiceBase.
 */
package com.samsung.android.watch.watchface.analogutility;

import service.BackupServiceBase;

public class BackupAndRestoreService extends BackupServiceBase {
}
