/*
 * Component factory with two paths, chosen by kind. Kind 0 builds a LibraryVersion whose name is
 * tag and whose version is a device or app property. Any other kind runs a wrapped component's
 * factory inside a trace section named by tag. On the first path, the delegate's handler kind
 * picks which property is read.
 */
package app.libversion;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Trace;

import com.google.firebase.FirebaseCommonRegistrar;

import components.Component;
import components.ComponentFactory;

import support.MultiHandler;

import widget.ServiceLookup;

public final class VersionComponent implements ComponentFactory {
   public final int kind;
   public final String tag;
   public final Object delegate;

   public VersionComponent(String tag, Object delegate, int kind) {
      this.kind = kind;
      this.tag = tag;
      this.delegate = delegate;
   }

   @Override
   public final Object create(ServiceLookup container) {
      Object result;
      switch (this.kind) {
         case 0:
            VersionExtractor extractor = (VersionExtractor)this.delegate;
            Context context = (Context)container.get(Context.class);

            // Stays empty when the property is not available, so a LibraryVersion is still built
            // rather than failing on a null version.
            String value = "";

            // Handler kind 12 reads the target SDK, 13 the minimum SDK and 14 the device type; any
            // other kind reads the installer package.
            int extractorKind = ((MultiHandler)extractor).kind;
            ApplicationInfo info;
            int sdkInt;
            switch (extractorKind) {
               case 12:
                  info = context.getApplicationInfo();
                  if (info != null) {
                     value = String.valueOf(info.targetSdkVersion);
                  }
                  break;
               case 13:
                  info = context.getApplicationInfo();
                  if (info != null) {
                     value = String.valueOf(info.minSdkVersion);
                  }
                  break;
               case 14:
                  sdkInt = Build.VERSION.SDK_INT;
                  PackageManager pm = context.getPackageManager();
                  // The checks run in order and the first matching feature wins; a device with
                  // none of them leaves the value empty. The embedded check runs only on level O
                  // and above.
                  if (pm.hasSystemFeature("android.hardware.type.television")) {
                     value = "tv";
                  } else if (pm.hasSystemFeature("android.hardware.type.watch")) {
                     value = "watch";
                  } else if (pm.hasSystemFeature("android.hardware.type.automotive")) {
                     value = "auto";
                  } else if (sdkInt >= Build.VERSION_CODES.O && pm.hasSystemFeature("android.hardware.type.embedded")) {
                     value = "embedded";
                  }
                  break;
               default:
                  String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                  if (installerPackageName != null) {
                     // A null installer leaves the value empty; otherwise the name is passed
                     // through safeValue first.
                     value = FirebaseCommonRegistrar.safeValue(installerPackageName);
                  }
            }

            result = new LibraryVersion(this.tag, value);
            break;
         default:
            Component component = (Component)this.delegate;

            try {
               // endSection sits in finally, so every begin is matched by an end even when the
               // wrapped factory throws.
               Trace.beginSection(this.tag);
               result = component.factory.create(container);
            } finally {
               Trace.endSection();
            }
      }

      return result;
   }
}
