/*
 * Stand-in for an app's layout resource that places the SDK's banner by XML: writes
 * res/layout/store_banner.xml, a StoreLayout with its attributes in the namespace StoreLayout
 * reads them from (built as StoreLayout builds it). The build links it with aapt into the
 * resources the tests run with. Usage: AppLayoutFile <res folder>.
 */
package org.telvolin.stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.telvolin.store.util.StoreRequestDomain;

public final class AppLayoutFile {
	public static void main(String[] args) throws IOException {
		String namespace = String.format("http://www.%s.com",
				StoreRequestDomain.secondDomain.substring(0, StoreRequestDomain.secondDomain.length() - 1));
		String layout = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<org.telvolin.store.adview.StoreLayout xmlns:android=\"http://schemas.android.com/apk/res/android\"\n"
				+ "    xmlns:ad=\"" + namespace + "\"\n"
				+ "    android:layout_width=\"match_parent\"\n"
				+ "    android:layout_height=\"wrap_content\"\n"
				+ "    ad:appid=\"xml-app\"\n"
				+ "    ad:manualRefresh=\"true\" />\n";
		File out = new File(args[0], "layout/store_banner.xml");
		out.getParentFile().mkdirs();
		Files.write(out.toPath(), layout.getBytes(StandardCharsets.UTF_8));
	}
}
