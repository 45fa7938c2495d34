/*
 * Writes the hosts file that points the host names of the ad servers at this machine, where
 * AdServer answers them (given to the tests' JVM as -Djdk.net.hosts.file). The SDK's own hosts
 * are built as its code builds them (util/StoreRequestDomain); the ad networks' hosts are listed
 * in stubs/hosts. Usage: HostsFile <output file> <stubs/hosts>.
 */
package org.telvolin.stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.telvolin.store.util.StoreRequestDomain;

public final class HostsFile {
	/** The first labels of the SDK's hosts. */
	private static final String[] SDK_HOSTS = { "cfg", "imp", "clk", "ins", "cus", "api2" };

	public static void main(String[] args) throws IOException {
		StringBuilder hosts = new StringBuilder("127.0.0.1");
		for (String first : SDK_HOSTS) {
			for (Object third : StoreRequestDomain.getThirdDomains()) {
				hosts.append(' ').append(first).append('.').append(StoreRequestDomain.getSecondDomain()).append(third);
			}
		}
		hosts.append('\n');
		List<String> listed = Files.readAllLines(new File(args[1]).toPath(), StandardCharsets.UTF_8);
		for (String line : listed) {
			hosts.append(line).append('\n');
		}
		File out = new File(args[0]);
		out.getParentFile().mkdirs();
		Files.write(out.toPath(), hosts.toString().getBytes(StandardCharsets.UTF_8));
	}
}
