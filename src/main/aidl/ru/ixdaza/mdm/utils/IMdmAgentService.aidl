// The client's copy of the agent's service: the update it offers for a package, and its install.
package ru.ixdaza.mdm.utils;

interface IMdmAgentService {
    String getUpdateVersion(String packageName);
    void installUpdate(String packageName);
}
