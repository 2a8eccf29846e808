// Stand-in for Aliyun's device security SDK (net.security.device.api): the type of init()'s listener
// argument. The project only passes null, so it declares nothing.
package net.security.device.api;

public interface SecurityInitListener {
}
