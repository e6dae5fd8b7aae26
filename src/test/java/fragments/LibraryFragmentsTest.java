/*
 * Runs Robolectric tests with native graphics that call bundled library pieces (Gson stream
 * helpers, Play services client classes, Material widgets, a RecyclerView decoration) and the
 * project's watch-face helpers the way their callers would, then check the results. All tests
 * share the application from RuntimeEnvironment. The telemetry tests also share the `sent` list,
 * which a fake binder from telemetryService fills with every TelemetryData it unparcels.
 * bindPlayServices registers a fake service broker that hands out that binder, so a connected
 * client's uploads end up in `sent`. Several tests run posted work through WatchFaceHost.idle,
 * advance or idleUntil before asserting, because dialogs, broadcasts, preference callbacks and
 * animations arrive through the main looper.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Size;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.wear.watchface.editor.data.EditorStateWireFormat;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInAccountCreator;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.IGmsCallbacks;
import com.google.android.gms.common.internal.IGmsServiceBroker;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.R;
import com.google.android.material.floatingactionbutton.ElevatedFloatingActionButtonImpl;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.shadow.ShadowViewDelegate;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.samsung.android.watch.watchface.WatchfaceView;
import com.samsung.android.watch.watchface.analogutility.WatchFaceHost;

import java.io.StringReader;
import java.io.StringWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import ambient.ElevationOverlayProvider;
import app.complication.ComplicationStorage;
import app.complication.TextStyles;
import app.complication.TimeChangedWatcher;
import app.complication.ValueRange;
import app.gms.common.ApiAvailabilityHelper;
import app.gms.common.ErrorDialogFragment;
import app.gms.common.ErrorDialogFragmentV4;
import app.gms.common.GoogleSignatureVerifier;
import app.gms.common.KnownSignature;
import app.gms.common.PlayServicesErrorResources;
import app.gms.common.Version;
import app.ui.style.AttributeResolver;
import c5.Primitives;
import c5.Streams;
import config.ComplicationConfig;
import editorservice.EditorObserver;
import editorservice.EditorService;
import listadapter.TextItemAdapter;
import listdata.TextItem;
import material.checkbox.MaterialCheckBox;
import melvino.PaddingItemDecoration;
import richtext.node.NodeLayout;
import richtext.node.NodePaint;
import telemetry.ClientTelemetryClient;
import telemetry.ClientTelemetryGmsClient;
import telemetry.ClientTelemetryProxy;
import telemetry.TelemetryUploadTask;
import watchface.WatchfaceContext;
import watchface2.WatchFaceBase;

/**
 * The bundled library fragments, each called as its caller would call it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryFragmentsTest {
    /**
     * Interface descriptor that the fake telemetry binder attaches and enforces; a proxy that
     * writes a different token makes enforceInterface throw instead of recording data.
     */
    private static final String TELEMETRY = "com.google.android.gms.common.internal.service.IClientTelemetryService";
    /**
     * Robolectric application shared by the tests; its shadow registers the fake broker and lists
     * registered receivers.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled in arrival order by the fake service, with a null entry when the parcel's presence
     * flag is zero; JUnit creates a new instance per test, so each test starts with an empty list.
     */
    private final List<TelemetryData> sent = new ArrayList<>();

    // ---------------------------------------------------------------- Gson (c5)

    @Test
    public void primitivesMapPrimitiveClassesToTheirWrappers() {
        // wrap maps a primitive class to its wrapper and returns any other class unchanged, as
        // String shows.
        assertSame(Integer.class, Primitives.wrap(int.class));
        assertSame(String.class, Primitives.wrap(String.class));
        // void counts as primitive here, while a wrapper class such as Integer does not.
        assertTrue(Primitives.isPrimitive(void.class));
        assertFalse(Primitives.isPrimitive(Integer.class));
    }

    @Test
    public void streamsReadAndWriteJsonElements() throws Exception {
        StringWriter out = new StringWriter();
        // Parsing and writing back reproduces the compact input exactly, so the writer adds no
        // whitespace and keeps member and array order.
        Streams.write(Streams.parse(new JsonReader(new StringReader("{\"a\":[1,true]}"))), new JsonWriter(out));
        assertEquals("{\"a\":[1,true]}", out.toString());
        // Empty input yields the JsonNull singleton rather than an exception.
        assertSame(JsonNull.INSTANCE, Streams.parse(new JsonReader(new StringReader(""))));
        // A truncated object (a name with no value) fails with JsonSyntaxException.
        assertThrows(JsonSyntaxException.class, () -> Streams.parse(new JsonReader(new StringReader("{\"a\":"))));
    }

    // ---------------------------------------------------------------- telemetry

    @Test
    public void theProxyParcelsTelemetryDataForTheService() throws Exception {
        // The proxy wraps the fake binder, whose null owner forces a real transact, so the data is
        // parcelled and unparcelled on the way.
        new ClientTelemetryProxy(telemetryService()).sendTelemetryData(new TelemetryData(4, null));
        assertEquals(1, sent.size());
        // After the parcel round trip, zaa() still returns the 4 passed to the constructor.
        assertEquals(4, sent.get(0).zaa());
    }

    @Test
    public void theUploadTaskSendsThroughTheConnectedClient() throws Exception {
        // The broker must be registered before the client binds, otherwise bindService finds no
        // service to connect.
        bindPlayServices();
        // Built on the main looper with default settings and no-op connection and failure
        // callbacks, so only connection state and the upload are checked.
        ClientTelemetryGmsClient client = new ClientTelemetryGmsClient(app, Looper.getMainLooper(),
                ClientSettings.createDefault(app), TelemetryLoggingOptions.builder().build(), new ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                }, result -> {
                });
        // Once connected, the callback calls getRemoteService, which sends a GetServiceRequest to
        // the fake broker; the broker answers with the telemetry binder.
        client.connect(result -> client.getRemoteService(null, Set.of()));
        // Binding and the broker's post-init callback arrive as posted messages, so the looper
        // runs until the client reports it is connected.
        WatchFaceHost.idleUntil(client::isConnected);
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        // accept performs the upload through the connected client and completes `done`; no looper
        // run is needed before the checks below.
        new TelemetryUploadTask(new TelemetryData(5, null)).accept(client, done);
        assertEquals(5, sent.get(0).zaa());
        assertTrue(done.getTask().isSuccessful());
    }

    @Test
    public void logAsksForPlayServicesBeforeItConnects() {
        bindPlayServices();
        // log returns a Task at once; the availability check and any connection happen later on
        // the looper.
        Task<Void> task = new ClientTelemetryClient(app, TelemetryLoggingOptions.builder().build()).log(new TelemetryData(6, null));
        WatchFaceHost.idleUntil(task::isComplete);
        // This watch has no Google Play services (nor its store), so the call ends at the client's
        // availability check and the service gets nothing.
        assertEquals(CommonStatusCodes.API_NOT_CONNECTED, ((ApiException) task.getException()).getStatusCode());
        assertTrue(sent.isEmpty());
    }

    // ---------------------------------------------------------------- Play services

    @Test
    public void availabilityIsAnsweredFromThePackagesOnTheWatch() {
        // Neither Google Play services nor its store is installed.
        assertEquals(ConnectionResult.SERVICE_INVALID, ApiAvailabilityHelper.instance.isGooglePlayServicesAvailable(app));
    }

    @Test
    public void resolutionIntentsAndErrorStrings() {
        // instance is a shared singleton, so this test and the availability test use the same
        // helper.
        ApiAvailabilityHelper helper = ApiAvailabilityHelper.instance;
        // Code 1 (SERVICE_MISSING) with tracking string "x" gives a store details link whose
        // campaign value carries the client version, the tracking string and the caller's package
        // name.
        assertEquals("market://details?id=com.google.android.gms&pcampaignid=gcore_" + ApiAvailabilityHelper.clientVersion
                + "-x-" + app.getPackageName() + "-1", helper.getErrorResolutionIntent(app, 1, "x").getDataString());
        // Code 3 (SERVICE_DISABLED) leads to the app details screen, addressed by a package: URI.
        assertEquals("package:com.google.android.gms", helper.getErrorResolutionIntent(app, 3, null).getDataString());
        // Code 4 (SIGN_IN_REQUIRED) has no resolution intent, so null comes back.
        assertNull(helper.getErrorResolutionIntent(app, 4, null));
        // getErrorString returns the constant's name rather than a translated message.
        assertEquals("SERVICE_MISSING", helper.getErrorString(ConnectionResult.SERVICE_MISSING));
        // The error format resource takes the app name as its only argument.
        assertEquals("Face is having trouble with Google Play services. Please try again.",
                app.getString(PlayServicesErrorResources.errorStringRes, "Face"));
    }

    @Test
    public void errorDialogFragmentsShowTheirDialogAndPassOnCancel() {
        // Collects the DialogInterface that each fragment passes to its cancel listener, in the
        // order the cancels arrive.
        List<DialogInterface> cancelled = new ArrayList<>();
        // A framework Activity supplies the platform FragmentManager for ErrorDialogFragment; the
        // V4 variant below needs a FragmentActivity's support manager.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        ErrorDialogFragment.newInstance(dialog, cancelled::add).show(activity.getFragmentManager(), "error");
        // show only commits a transaction; executing it creates the fragment and shows its dialog,
        // so getLatestDialog can see it.
        activity.getFragmentManager().executePendingTransactions();
        // The fragment shows the very dialog it was given, not a new one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // Cancelling the dialog reaches the fragment's onCancel, which forwards it to the
        // listener.
        dialog.cancel();
        FragmentActivity fragmentActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlertDialog dialogV4 = new AlertDialog.Builder(fragmentActivity).create();
        ErrorDialogFragmentV4.newInstance(dialogV4, cancelled::add).show(fragmentActivity.getSupportFragmentManager(), "error");
        fragmentActivity.getSupportFragmentManager().executePendingTransactions();
        assertSame(dialogV4, ShadowDialog.getLatestDialog());
        dialogV4.cancel();
        // The cancel callbacks are posted messages, so the looper must run before the list is
        // checked.
        WatchFaceHost.idle();
        // Both entries in cancel order show that each fragment forwards its own dialog.
        assertEquals(List.of(dialog, dialogV4), cancelled);
    }

    @Test
    public void signatureVerifierMatchesTheOneSigner() {
        // A package with exactly one signer, whose bytes are {7, 8}.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example";
        info.signatures = new Signature[]{new Signature(new byte[]{7, 8})};
        KnownSignature known = new KnownSignature(new byte[]{7, 8});
        // matchSignature skips the {1} candidate and returns the KnownSignature whose bytes equal
        // the single signer.
        assertSame(known, GoogleSignatureVerifier.matchSignature(info, new KnownSignature(new byte[]{1}), known));
        // A package signed only with these bytes is not reported as Google-signed.
        assertFalse(GoogleSignatureVerifier.isPackageGoogleSigned(info, true));
        // Two signers, one of which still matches `known`.
        info.signatures = new Signature[]{new Signature(new byte[]{7, 8}), new Signature(new byte[]{1})};
        // With more than one signer, no match is returned even though one signer's bytes equal
        // `known`.
        assertNull(GoogleSignatureVerifier.matchSignature(info, known));
    }

    @Test
    public void versionRoundTripsThroughItsParcel() {
        Parcel parcel = Parcel.obtain();
        // Writes the name, the int code 3 and the long version 42 into the parcel.
        new Version("gms", 3, 42L).writeToParcel(parcel, 0);
        // Rewinds to the start; reading from the write position would find nothing.
        parcel.setDataPosition(0);
        Version back = Version.CREATOR.createFromParcel(parcel);
        assertEquals("gms", back.getName());
        assertEquals(42L, back.getVersion());
        // versionCode survives the round trip alongside name and version.
        assertEquals(3, back.versionCode);
    }

    @Test
    public void signInAccountCreatorReadsTheAccountsParcel() {
        // zaa builds an account from the fields read back below, an expiry number, an extra string
        // and one granted scope.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("id", "token", "a@b.c", "A B", "A", "B",
                Uri.parse("content://photo"), 99L, "obfuscated", Set.of(new Scope("email")));
        Parcel parcel = Parcel.obtain();
        account.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Reads the account back through a separate creator instance rather than the account's own
        // CREATOR.
        GoogleSignInAccount back = (GoogleSignInAccount) new GoogleSignInAccountCreator().createFromParcel(parcel);
        assertEquals(List.of("id", "token", "a@b.c", "A B", "A", "B", "content://photo"), List.of(back.getId(), back.getIdToken(),
                back.getEmail(), back.getDisplayName(), back.getGivenName(), back.getFamilyName(), back.getPhotoUrl().toString()));
        // The account read back is equal to the one written, not just field by field.
        assertEquals(account, back);
        // Granted scopes survive the parcel as an equal set.
        assertEquals(Set.of(new Scope("email")), back.getGrantedScopes());
    }

    // ---------------------------------------------------------------- material and appcompat

    @Test
    public void checkBoxTakesItsTintFromTheTheme() {
        // The Light Material theme supplies colorControlActivated and the other attributes the
        // checkbox tint reads.
        Context themed = new ContextThemeWrapper(app, R.style.Theme_MaterialComponents_Light);
        MaterialCheckBox box = new MaterialCheckBox(themed, null);
        // Enabling theme colors installs a button tint list built from the theme.
        box.setUseMaterialThemeColors(true);
        int primary = color(themed, R.attr.colorControlActivated);
        // Checked and enabled, the tint is the theme's activated color.
        assertEquals(primary, CompoundButtonCompat.getButtonTintList(box).getColorForState(
                new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, 0));
        // Unchecked, the tint is another color; the default is `primary`, so if the state were
        // missing from the list the assertion would fail.
        assertNotEquals(primary, CompoundButtonCompat.getButtonTintList(box).getColorForState(
                new int[]{android.R.attr.state_enabled}, primary));
        // Turning theme colors off clears the tint list to null.
        box.setUseMaterialThemeColors(false);
        assertNull(CompoundButtonCompat.getButtonTintList(box));
    }

    @Test
    public void elevatedButtonRisesWhilePressed() {
        Context themed = new ContextThemeWrapper(app, R.style.Theme_MaterialComponents_Light);
        FloatingActionButton button = new FloatingActionButton(themed);
        // The delegate reports zero radius, ignores padding and background and has compat padding
        // off, so only elevation and translationZ change.
        ElevatedFloatingActionButtonImpl impl = new ElevatedFloatingActionButtonImpl(button, new ShadowViewDelegate() {
            @Override
            public float getRadius() {
                return 0;
            }

            @Override
            public void setShadowPadding(int left, int top, int right, int bottom) {
            }

            @Override
            public void setBackgroundDrawable(Drawable background) {
            }

            @Override
            public boolean isCompatPaddingEnabled() {
                return false;
            }
        });
        // Resting elevation 4, hovered or focused translationZ 6, pressed translationZ 8.
        impl.onElevationsChanged(4f, 6f, 8f);
        // Pressing starts the state-list animator on translationZ.
        button.setPressed(true);
        // 300 ms lets the press animation finish before reading values.
        WatchFaceHost.advance(Duration.ofMillis(300));
        assertEquals(4f, button.getElevation(), 0f);
        // Elevation stays at 4 while pressed; only translationZ rises, to the pressed value 8.
        assertEquals(8f, button.getTranslationZ(), 0f);
        button.setPressed(false);
        WatchFaceHost.advance(Duration.ofMillis(300));
        // Released and not hovered or focused, translationZ drops back to 0.
        assertEquals(0f, button.getTranslationZ(), 0f);
    }

    @Test
    public void attributeResolverReadsReferencesLiteralsAndThemeAttributes() {
        Context themed = new ContextThemeWrapper(app, R.style.Theme_MaterialComponents_Light);
        // textColor references a color resource, textColorHint is a literal color and textSize
        // points at a theme attribute.
        TypedArray values = themed.obtainStyledAttributes(Robolectric.buildAttributeSet()
                        .addAttribute(android.R.attr.textColor, "@color/analog_utility_red")
                        .addAttribute(android.R.attr.textColorHint, "#FF00FF00")
                        .addAttribute(android.R.attr.textSize, "?attr/actionBarSize").build(),
                new int[]{android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textSize});
        // The resource reference resolves to that color resource's value.
        assertEquals(0xFFFF4537, AttributeResolver.getColorStateList(themed, values, 0).getDefaultColor());
        // The literal #FF00FF00 is opaque green.
        assertEquals(Color.GREEN, AttributeResolver.getColorStateList(themed, values, 1).getDefaultColor());
        TypedArray bar = themed.obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        // The theme reference resolves to the same pixel size as reading actionBarSize from the
        // theme directly; -1 is only the fallback.
        assertEquals(bar.getDimensionPixelSize(0, -1), AttributeResolver.getDimensionPixelSize(themed, values, 2, -1));
    }

    @Test
    public void paddingDecorationCentresTheEndItemsOnTheirPaddings() {
        // Items are 100 wide, and the decoration has first padding 200, last padding 300 and gap
        // 10.
        PaddingItemDecoration decoration = laidOutDecoration(3);
        assertEquals(3, decoration.getItemCount());
        // The first item's left offset is 200 − 100/2 = 150, putting its centre at 200; its right
        // side gets the 10 gap.
        assertEquals(List.of(150, 10), offsets(decoration.getPaddingItem(0)));
        assertEquals(List.of(10, 10), offsets(decoration.getPaddingItem(1)));
        // The last item's right offset is 300 − 100/2 = 250, putting its centre 300 from the end.
        assertEquals(List.of(10, 250), offsets(decoration.getPaddingItem(2)));
        // After removing item 0, the old item 1 becomes the first item and takes the 150 left
        // offset.
        decoration.onItemRemoved(0);
        assertEquals(List.of(150, 10), offsets(decoration.getPaddingItem(0)));
        // Only indices 0 and 1 remain, so index 2 has no padding item.
        assertNull(decoration.getPaddingItem(2));
        // The only item is both first and last.
        PaddingItemDecoration single = laidOutDecoration(1);
        // A single item gets both end offsets, 150 on the left and 250 on the right.
        assertEquals(List.of(150, 250), offsets(single.getPaddingItem(0)));
        // lastItemRight holds the last item's right offset, here 250.
        assertEquals(250, single.lastItemRight);
    }

    @Test
    public void textItemAdapterBindsEachRowsTextAndItem() {
        TextItemAdapter adapter = new TextItemAdapter();
        TextItem first = new TextItem("a", 0, 0, "First");
        TextItem second = new TextItem("b", 0, 1, "Second");
        // submitList hands the list to the adapter's differ; positions 0 and 1 refer to these two
        // items.
        adapter.submitList(List.of(first, second));
        // A FrameLayout serves only as the parent for inflation; view type 0 is passed.
        TextItemAdapter.TextItemHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Binds position 1, the second item.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Second", holder.textView.getText().toString());
        // The bound item is kept as the text view's tag.
        assertSame(second, holder.textView.getTag());
        // The row bound here is shown in bold.
        assertEquals(Typeface.BOLD, holder.textView.getTypeface().getStyle());
        // Items whose other fields are equal count as the same item even when their text differs,
        // so a text change rebinds the row instead of replacing it.
        assertTrue(TextItemAdapter.diffCallback.areItemsTheSame(first, new TextItem("a", 0, 0, "Other")));
        assertFalse(TextItemAdapter.diffCallback.areItemsTheSame(first, second));
        // A text change does count as a change of contents.
        assertFalse(TextItemAdapter.diffCallback.areContentsTheSame(first, new TextItem("a", 0, 0, "Other")));
    }

    @Test
    public void elevationOverlayBlendsOnlyTheSurfaceColor() {
        // The dark MaterialComponents theme turns the elevation overlay on; the Light theme below
        // does not.
        ElevationOverlayProvider provider = new ElevationOverlayProvider(new ContextThemeWrapper(app, R.style.Theme_MaterialComponents));
        // baseColor is the surface color the overlay applies to.
        int surface = provider.baseColor;
        assertTrue(provider.isThemeElevationOverlayEnabled());
        // At elevation 4 the surface color gets an overlay blended in and changes.
        assertNotEquals(surface, provider.compositeOverlayIfNeeded(surface, 4f));
        // At elevation 0 nothing is blended and the color is returned unchanged.
        assertEquals(surface, provider.compositeOverlayIfNeeded(surface, 0f));
        // A color other than the surface color is never overlaid, whatever the elevation.
        assertEquals(Color.RED, provider.compositeOverlayIfNeeded(Color.RED, 4f));
        assertFalse(new ElevationOverlayProvider(new ContextThemeWrapper(app, R.style.Theme_MaterialComponents_Light)).isThemeElevationOverlayEnabled());
    }

    // ---------------------------------------------------------------- the project's own helpers

    @Test
    public void editorServiceAndObserverTalkThroughTheirBinders() throws Exception {
        List<EditorStateWireFormat> states = new ArrayList<>();
        // A local observer stub that records every state it receives.
        EditorObserver.EditorObserverStub observer = new EditorObserver.EditorObserverStub() {
            @Override
            public void onEditorStateChanged(EditorStateWireFormat state) {
                states.add(state);
            }
        };
        List<EditorObserver> observers = new ArrayList<>();
        // Service stub with fixed answers: version 7, and registerObserver stores the observer and
        // returns 3.
        EditorService.EditorServiceStub service = new EditorService.EditorServiceStub() {
            @Override
            public void setEditorMode(int mode) {
            }

            @Override
            public void dismiss() {
            }

            @Override
            public int getVersion() {
                return 7;
            }

            @Override
            public int registerObserver(EditorObserver editorObserver) {
                observers.add(editorObserver);
                return 3;
            }
        };
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The token must match the descriptor that the stub's onTransact checks before it
        // dispatches the call.
        data.writeInterfaceToken("androidx.wear.watchface.editor.IEditorService");
        // The observer travels as a strong binder, as registerObserver's AIDL argument does.
        data.writeStrongBinder(observer.asBinder());
        // Code FIRST_CALL_TRANSACTION + 2 reaches registerObserver, as the reply value 3 and the
        // stored observer show.
        service.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, reply, 0);
        // Consumes the exception header the stub writes ahead of the result; skipping it would
        // read the header as the int.
        reply.readException();
        assertEquals(3, reply.readInt());
        // In the same process the service gets the observer itself.
        assertSame(observer, observers.get(0));
        // A call through the binder, as from another process, reaches it too.
        new EditorObserver.EditorObserverStub.EditorObserverProxy(observer).onEditorStateChanged(new EditorStateWireFormat());
        assertEquals(1, states.size());
        // The state passes through the parcel and arrives as a non-null object.
        assertNotNull(states.get(0));
    }

    @Test
    public void watchfaceViewDrawsTheFaceOnceIntoItsBufferAndScalesIt() {
        // A face with a 360×360 native size; onInitialize does nothing so only sizing and drawing
        // are exercised.
        WatchFaceBase face = new WatchFaceBase(new WatchfaceContext(app, null), new Size(360, 360),
                ComplicationConfig.CUSTOMIZATION, null) {
            @Override
            public void onInitialize() {
            }
        };
        WatchfaceView view = new WatchfaceView(app, null);
        view.setWatchface(face);
        view.layout(0, 0, 360, 360);
        // A second layout at 450 replaces the first, and the face takes the view's size as its
        // native size.
        view.layout(0, 0, 450, 450);
        assertEquals(new Size(450, 450), face.nativeSize);
        // Creating the buffer switches the face back to its own 360 size, so it draws at that
        // resolution.
        view.createBuffer();
        assertEquals(new Size(360, 360), face.nativeSize);
        // The buffer is filled red so its scaled copy can be recognised on screen.
        view.buffer.eraseColor(Color.RED);
        Bitmap screen = Bitmap.createBitmap(450, 450, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // The bottom-right pixel of the 450 canvas is red, so the 360 buffer is scaled up to fill
        // the whole view.
        assertEquals(Color.RED, screen.getPixel(449, 449));
        // Releasing the buffer returns the face to the view size.
        view.releaseBuffer();
        assertEquals(new Size(450, 450), face.nativeSize);
    }

    @Test
    public void timeChangedWatchersShareOneReceiver() {
        // Clears the shared monitor so that a receiver left by an earlier test cannot change the
        // count below.
        TimeChangedWatcher.TimeChangedMonitor.instance = null;
        int[] calls = {0};
        TimeChangedWatcher first = new TimeChangedWatcher(app);
        TimeChangedWatcher second = new TimeChangedWatcher(app);
        // Only the first watcher gets a listener, so the count below tracks one delivery.
        first.addListener(() -> calls[0]++);
        first.start();
        second.start();
        // Two started watchers register a single shared receiver between them.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_CHANGED)).size());
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        WatchFaceHost.idle();
        // One broadcast reaches the listener exactly once after the looper runs.
        assertEquals(1, calls[0]);
        first.stop();
        // The receiver stays registered while any watcher is still started.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_CHANGED)).size());
        second.stop();
        // Stopping the last watcher unregisters the shared receiver.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_CHANGED)).isEmpty());
    }

    @Test
    public void complicationStorageKeepsSlotsInItsPreferences() {
        ComplicationStorage storage = new ComplicationStorage(app);
        // Stores the flattened component for slot 3; the leading dot makes the class name relative
        // to the package.
        storage.putComponentFlattened(3, "com.example/.Provider");
        // Persists to preferences, so a second instance can load the value.
        storage.saveSettings();
        int[] changes = {0};
        // A second instance on the same preferences loads the saved slot and counts later change
        // notifications.
        ComplicationStorage reader = new ComplicationStorage(app, () -> changes[0]++);
        // The key is built from the slot number, and the relative class name is expanded to the
        // full one.
        assertEquals(new ComponentName("com.example", "com.example.Provider"), reader.componentMap.get("slot_id_3"));
        // Passing null clears the slot.
        storage.putComponent(3, null);
        storage.saveSettings();
        // Preference change callbacks are posted, so the looper runs before the counts are
        // checked.
        WatchFaceHost.idle();
        // One save produces exactly one change notification for the reader.
        assertEquals(1, changes[0]);
        assertNull(reader.componentMap.get("slot_id_3"));
        SharedPreferences prefs = app.getSharedPreferences("PublicComplicationStorage", Context.MODE_PRIVATE);
        // A cleared slot removes its key rather than storing an empty value.
        assertFalse(prefs.contains("slot_id_3"));
    }

    @Test
    public void boldSubstringBoldsTheFirstOccurrenceOnly() {
        // In "to be or not to be" the first "be" starts at index 3 (t0 o1 space2 b3), so the span
        // covers 3 to 5.
        SpannableStringBuilder text = TextStyles.boldSubstring("to be or not to be", "be");
        StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(List.of(3, 5, Typeface.BOLD), List.of(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0]), spans[0].getStyle()));
        // With no occurrence, no span is added.
        assertEquals(0, TextStyles.boldSubstring("none", "x").getSpans(0, 4, StyleSpan.class).length);
    }

    @Test
    public void nodeLayoutEndsTheFontScopeAtItsPop() {
        NodePaint paint = new NodePaint();
        int scoped = new NodeLayout.Builder().pushTypeface(Typeface.DEFAULT_BOLD, 40).addText("in").popFont()
                .build().getBounds(paint, -1, false).width();
        int plain = new NodeLayout.Builder().addText("out").build().getBounds(paint, -1, false).width();
        // The width adds up only if the bold 40 font stops at popFont; otherwise "out" would be
        // measured in that font and the sum would differ.
        assertEquals(scoped + plain, new NodeLayout.Builder().pushTypeface(Typeface.DEFAULT_BOLD, 40).addText("in").popFont()
                .addText("out").build().getBounds(paint, -1, false).width());
    }

    @Test
    public void valueRangeClampsBetweenBoundsInEitherOrder() {
        // clamp limits the last argument to the range between the first two, in either order: 12
        // becomes 10, −3 becomes 0, and 5 stays 5.
        assertEquals(10f, ValueRange.clamp(10, 0, 12), 0f);
        assertEquals(0f, ValueRange.clamp(10, 0, -3), 0f);
        assertEquals(0f, ValueRange.clamp(0, 10, -1), 0f);
        assertEquals(10f, ValueRange.clamp(0, 10, 11), 0f);
        assertEquals(5f, ValueRange.clamp(0, 10, 5), 0f);
    }

    // ---------------------------------------------------------------- helpers

    private static int color(Context context, int attr) {
        // Reads a single attribute from the context's theme.
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        // Gives 0 when the theme does not set the attribute.
        int color = values.getColor(0, 0);
        // The array must not be used after recycle, so the color is copied out first.
        values.recycle();
        return color;
    }

    private static List<Integer> offsets(PaddingItemDecoration.PaddingItem item) {
        // Left and right offsets of one padding item, in that order.
        return List.of(item.getLeft(), item.getRight());
    }

    /** A horizontal list of count 100-wide items laid out under a decoration of 200, 300 and 10. */
    private PaddingItemDecoration laidOutDecoration(int count) {
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app, LinearLayoutManager.HORIZONTAL, false));
        // First padding 200, last padding 300, gap 10, the values behind the offsets asserted
        // above.
        PaddingItemDecoration decoration = new PaddingItemDecoration(200, 300, 10);
        list.addItemDecoration(decoration);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // A fixed 100-wide item, so every offset depends only on the decoration and the
                // item's position.
                item.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        // A width of 2000 holds every item, so all of them are laid out and get offsets.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // Layout runs the decoration for each item; before it, no padding items exist.
        list.layout(0, 0, 2000, 100);
        return decoration;
    }

    /** Google Play services' telemetry service: it keeps the data it is sent. */
    private IBinder telemetryService() {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Checks and consumes the interface token the proxy wrote, then reads the
                // arguments.
                data.enforceInterface(TELEMETRY);
                // A nonzero int flags that a parcelled TelemetryData follows; zero means the
                // caller sent null.
                sent.add(data.readInt() != 0 ? TelemetryData.CREATOR.createFromParcel(data) : null);
                // Returns true for every code, so every transaction counts as handled.
                return true;
            }
        };
        // A null owner makes queryLocalInterface return null, so in-process callers still go
        // through transact and parcel their data.
        service.attachInterface(null, TELEMETRY);
        return service;
    }

    /** Google Play services' service broker, bound by any client, handing out the telemetry service. */
    private void bindPlayServices() {
        // Each bind gets a new telemetry binder, but every one of them records into the same
        // `sent` list.
        IBinder service = telemetryService();
        // Robolectric hands this broker binder, under this component name, to the client's
        // bindService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.google.android.gms", "Broker"),
                new IGmsServiceBroker.Stub() {
                    @Override
                    public void getService(IGmsCallbacks callbacks, GetServiceRequest request) throws RemoteException {
                        // Status 0 with the telemetry binder completes initialisation, and the
                        // client then calls through that binder.
                        callbacks.onPostInitComplete(0, service, null);
                    }
                });
    }
}
