/*
 * Defines a Binder interface that delivers an editor state change to an observer, which may live
 * in another process. The proxy flattens the state into a Parcel and sends it as a one-way
 * transaction; the stub on the receiving side reads it back and calls onEditorStateChanged.
 * asInterface chooses between a local object and a proxy, and both sides must agree on the
 * descriptor string and the transaction code.
 */
package editorservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.wear.watchface.editor.data.EditorStateWireFormat;

public interface EditorObserver extends IInterface {
    public void onEditorStateChanged(EditorStateWireFormat editorStateWireFormat);

    public static abstract class EditorObserverStub extends Binder implements EditorObserver {

        public static class EditorObserverProxy implements EditorObserver {

            /**
             * Binder of the remote observer; every call is sent through it.
             */
            public IBinder remote;

            /**
             * Local fallback, used only when a transaction reports that it was not handled.
             */
            public static EditorObserver defaultImpl;

            public EditorObserverProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return remote;
            }

            public void onEditorStateChanged(EditorStateWireFormat editorStateWireFormat) {
                final Parcel _data = Parcel.obtain();
                try {
                    // The token must equal the stub's DESCRIPTOR, because enforceInterface on the
                    // receiving side checks it before reading anything else.
                    _data.writeInterfaceToken("androidx.wear.watchface.editor.IEditorObserver");
                    // A leading 1 means a state follows and 0 means null, so the stub can tell the
                    // two apart.
                    if (editorStateWireFormat != null) {
                        _data.writeInt(1);
                        editorStateWireFormat.writeToParcel(_data, 0);
                    } else
                        _data.writeInt(0);
                    // With FLAG_ONEWAY and a null reply, the call does not wait, and no result or
                    // remote exception comes back.
                    boolean _status = this.remote.transact(EditorObserverStub.TRANSACTION_onEditorStateChanged, _data, null, IBinder.FLAG_ONEWAY);
                    // A false status means the transaction was not handled; the call then goes to
                    // the default implementation if one is set, and otherwise is dropped.
                    if (!_status) {
                        if (EditorObserverStub.getDefaultImpl() != null) {
                            EditorObserverStub.getDefaultImpl().onEditorStateChanged(editorStateWireFormat);
                            return;
                        }
                    }
                } catch (RemoteException e) {
                    // The throw keyword lets the compiler treat this path as ending; the helper
                    // itself throws the original exception.
                    throw rethrowUnchecked(e);
                } finally {
                    // The parcel is recycled on every path, including the early return to the
                    // default implementation.
                    _data.recycle();
                }
            }

            // rethrows a checked exception without declaring it, since the interface method declares none
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

        private static final String DESCRIPTOR = "androidx.wear.watchface.editor.IEditorObserver";

        static final int TRANSACTION_onEditorStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public EditorObserverStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Answers the descriptor query and handles the one call code; any other code is passed to
         * Binder.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_onEditorStateChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // The proxy's 1 or 0 flag: whether a state follows. A one-way call writes no reply.
                    onEditorStateChanged(data.readInt() != 0 ? EditorStateWireFormat.CREATOR.createFromParcel(data) : null);
                    return true;

                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * A null binder gives null. A binder in this process that already implements the interface
         * is returned as is, so calls stay direct; any other binder is wrapped in a proxy.
         */
        public static EditorObserver asInterface(IBinder iBinder) {
            if (iBinder == null)
                return null;
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof EditorObserver)
                return ((EditorObserver) iInterface);
            else
                return new EditorObserverProxy(iBinder);
        }

        public static EditorObserver getDefaultImpl() {
            return EditorObserverProxy.defaultImpl;
        }
    }
}
