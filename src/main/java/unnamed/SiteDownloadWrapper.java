/*
 * Holds one site's name and download timestamp, plus a checked flag that can be changed, and
 * compares instances by all three fields. The constructor throws if the name or the timestamp is
 * null. Because checked takes part in both equals and hashCode, calling setChecked changes an
 * instance's equality and hash.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SiteDownloadWrapper {
    public boolean checked;
    @NotNull
    public String siteName;
    @NotNull
    public String downloadTimeStamp;

    public SiteDownloadWrapper(boolean checked, @NotNull String siteName, @NotNull String downloadTimeStamp) {
        Intrinsics.checkNotNullParameter(siteName, "siteName");
        Intrinsics.checkNotNullParameter(downloadTimeStamp, "downloadTimeStamp");
        this.checked = checked;
        this.siteName = siteName;
        this.downloadTimeStamp = downloadTimeStamp;
    }

    @NotNull
    public final String getDownloadTimeStamp() {
        return this.downloadTimeStamp;
    }

    @NotNull
    public final String getSiteName() {
        return this.siteName;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SiteDownloadWrapper)) {
            return false;
        } else {
            SiteDownloadWrapper wrapper = (SiteDownloadWrapper) other;
            if (this.checked != wrapper.checked) {
                return false;
            } else if (!Intrinsics.areEqual(this.siteName, wrapper.siteName)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.downloadTimeStamp, wrapper.downloadTimeStamp);
            }
        }
    }

    @Override
    public int hashCode() {
        // checkedHash ends up 1 for true and 0 for false.
        int checkedValue = this.checked ? 1 : 0;
        int checkedHash = checkedValue;
        if (checkedValue != 0) {
            checkedHash = 1;
        }

        // Combined with the factor 31: with checked true, a name hash of 2 and a timestamp hash of
        // 3, the result is (1*31 + 2)*31 + 3 = 1026.
        return ((checkedHash * 31 + this.siteName.hashCode()) * 31 + this.downloadTimeStamp.hashCode());
    }

    @Override
    @NotNull
    public String toString() {
        return "SiteDownloadWrapper(isChecked=" + this.checked + ", siteName=" + this.siteName + ", downloadTimeStamp=" + this.downloadTimeStamp + ')';
    }
}
