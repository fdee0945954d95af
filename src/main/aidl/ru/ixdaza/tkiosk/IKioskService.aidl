// The kiosk's service: the device-management agent sends it JSON commands or plain texts.
package ru.ixdaza.tkiosk;

interface IKioskService {
    void receiveMessage(String message);
}
