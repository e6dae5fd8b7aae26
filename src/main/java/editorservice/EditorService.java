/*
 * Defines the Binder server side of an editor service with four calls: set the mode, dismiss, read
 * the version and register an observer. onTransact maps each transaction code to its method,
 * checks the caller's descriptor, and writes the no-exception header plus any result into the
 * reply.
 */
package editorservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface EditorService extends IInterface {

    void setEditorMode(int mode);

    void dismiss();

    int getVersion();

    int registerObserver(EditorObserver editorObserver) throws RemoteException;

    public static abstract class EditorServiceStub extends Binder implements EditorService {

        private static final String DESCRIPTOR = "androidx.wear.watchface.editor.IEditorService";

        /**
         * The codes are offsets 1 to 4 from FIRST_CALL_TRANSACTION, and a client must send the
         * same numbers for each call.
         */
        static final int TRANSACTION_dismiss = IBinder.FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_registerObserver = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_setEditorMode = IBinder.FIRST_CALL_TRANSACTION + 3;

        public EditorServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:{
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getVersion:
                    data.enforceInterface(DESCRIPTOR);
                    int _reply = getVersion();
                    // The header goes before the value, because the reading side checks for an
                    // exception before it reads the int.
                    reply.writeNoException();
                    reply.writeInt(_reply);
                    return true;

                case TRANSACTION_registerObserver:
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _binder;
                    // The observer arrives as a binder and is wrapped by asInterface: null for a
                    // null binder, the local object within the same process, otherwise a proxy.
                    _binder = data.readStrongBinder();
                    int _result = registerObserver(EditorObserver.EditorObserverStub.asInterface(_binder));
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;

                case TRANSACTION_setEditorMode:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // setEditorMode and dismiss return nothing, so their replies carry only the
                    // exception header.
                    setEditorMode(_arg0);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_dismiss:
                    data.enforceInterface(DESCRIPTOR);
                    dismiss();
                    reply.writeNoException();
                    return true;

                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
