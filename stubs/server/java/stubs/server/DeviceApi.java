// Stand-in for the app's backend (not the real service): offline devices (registration up to the device limit,
// resets once per interval), prepaid purchases (listed only to a registered device, acknowledged, delinked; this server
// never creates one, only a test's own call on StubServer does), play reports and download reports.
package stubs.server;

import stubs.server.Http.Req;
import stubs.server.Http.Res;
import stubs.server.Store.Device;
import stubs.server.Store.Purchase;
import stubs.server.Store.User;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import static stubs.server.Http.day;
import static stubs.server.Http.error;
import static stubs.server.Http.ids;
import static stubs.server.Http.iso;
import static stubs.server.Http.map;
import static stubs.server.Http.obj;

final class DeviceApi {

    private static final DateTimeFormatter PLAY_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    private DeviceApi() {
    }

    static void register(StubServer s, Store st) {
        s.route("GET", "api/devices/offline\\.json", true, r -> {
            List<Device> devices = new ArrayList<>(r.user.devices);
            Device me = device(r.user, r.p("device_identifier"));
            if (me != null) {
                devices.remove(me);
                devices.add(0, me);
            }
            return obj("devices", map(devices, d -> obj("device_name", d.name, "device_identifier", d.identifier,
                    "created_at", iso(d.created), "updated_at", iso(d.updated), "is_registered", true,
                    "last_known_registered_date", iso(d.updated))));
        });
        s.route("POST", "api/register_offline_device\\.json", true, r -> registerDevice(st, r));
        s.route("GET", "api/devices/reset_count\\.json", true, r -> {
            long next = nextReset(st, r.user);
            return obj("message", next <= System.currentTimeMillis() ? "" : "Next reset possible on " + day(next));
        });
        s.route("PUT", "api/devices/reset\\.json", true, r -> {
            long next = nextReset(st, r.user);
            if (next > System.currentTimeMillis()) {
                return Res.json(403, obj("success", false, "message", "Devices can be reset again on " + day(next) + "."));
            }
            r.user.devices.clear();
            r.user.lastReset = System.currentTimeMillis();
            r.user.purchases.forEach(p -> p.device = null);
            return obj("success", true, "message", "Your registered devices have been reset.");
        });
        s.route("PUT", "api/devices/disable_prepaid_mode\\.json", true, r -> {
            Device d = device(r.user, r.p("device_identifier_to_reset"));
            if (d == null) return obj("success", false);
            r.user.devices.remove(d);
            unbind(r.user, d.identifier, null);
            return obj("success", true);
        });
        s.route("PUT", "api/devices/delink_prepaid_purchases\\.json", true, r -> {
            Device d = device(r.user, r.p("device_identifier"));
            if (d == null) return obj("success", false, "message", "This device is not registered.");
            r.user.devices.remove(d);
            unbind(r.user, d.identifier, ids(r.p("voucher_ids")));
            return obj("success", true, "message", "This device has been de-registered.");
        });

        s.route("GET", "api/users/prepaid_purchases/any_unretrieved\\.json", true, r -> {
            boolean any = false;
            for (Purchase p : r.user.purchases) any |= !p.retrieved && active(p);
            return obj("result", String.valueOf(any));
        });
        s.route("GET|PUT", "api/users/prepaid_purchases\\.json", true, r -> r.method.equals("GET") ? purchases(st, r) : ack(r));

        s.route("POST", "api/playings\\.json", true, r -> {
            for (int i = 0; r.p("playings[" + i + "][playable_id]") != null; i++) {
                String row = "playings[" + i + "]";
                st.recordPlay(r.user, r.p(row + "[uuid]"), LibraryApi.idOf(r.p(row + "[playable_id]")),
                        r.i(row + "[duration]", 0), date(r.p(row + "[date]")), LibraryApi.idOf(r.p(row + "[prepaid_purchase_id]")));
            }
            return obj("success", true);
        });
        s.route("POST", "api/track_download\\.json", true, r -> st.tracks.containsKey(LibraryApi.idOf(r.p("track_id")))
                ? obj("success", true) : error(404, "No such track"));
    }

    private static Device device(User u, String identifier) {
        for (Device d : u.devices) if (d.identifier.equals(identifier)) return d;
        return null;
    }

    private static long nextReset(Store st, User u) {
        return u.lastReset == 0 ? 0 : u.lastReset + st.cat.resetIntervalDays * Store.DAY_MS;
    }

    private static boolean active(Purchase p) {
        return p.expiresAt > System.currentTimeMillis() && Store.remaining(p) > 0;
    }

    /** Frees the purchases bound to the device (all of them, or those of the given ids) for another device. */
    private static void unbind(User u, String identifier, List<Long> ids) {
        for (Purchase p : u.purchases) {
            if (identifier.equals(p.device) && (ids == null || ids.contains(p.id))) {
                p.device = null;
                p.retrieved = false;
            }
        }
    }

    private static Object registerDevice(Store st, Req r) {
        User u = r.user;
        String identifier = r.p("device_identifier", "");
        if (u.guest || identifier.isEmpty()) {
            return obj("success", false, "errors", obj("error", u.guest
                    ? "Sign up to register this device for offline listening." : "The device identifier is missing."));
        }
        Device d = device(u, identifier);
        if (d == null && u.devices.size() >= st.cat.deviceLimit) {
            return Res.json(403, obj("success", false, "errors",
                    obj("error", "You have reached the limit of " + st.cat.deviceLimit + " registered devices.")));
        }
        if (d == null) {
            d = new Device();
            d.identifier = identifier;
            d.created = System.currentTimeMillis();
            u.devices.add(d);
        }
        d.name = r.p("device_name", "Android device");
        d.updated = System.currentTimeMillis();
        return obj("success", true);
    }

    /** The active purchases free or bound to the asking device; a device that isn't registered gets none. */
    private static Object purchases(Store st, Req r) {
        String identifier = r.p("device_identifier", "");
        List<Object> out = new ArrayList<>();
        if (device(r.user, identifier) != null) {
            for (Purchase p : r.user.purchases) {
                if (active(p) && (p.device == null || p.device.equals(identifier)) && out.size() < r.i("per_page", 100)) {
                    out.add(obj("id", p.id, "seconds_available", String.valueOf(Store.remaining(p)),
                            "seconds_purchased", p.seconds, "expires_at", iso(p.expiresAt), "purchased_at", iso(p.purchasedAt)));
                }
            }
        }
        return obj("prepaid_purchases", out);
    }

    /** Marks the listed purchases as retrieved by, and bound to, the registered device that acknowledges them. */
    private static Object ack(Req r) {
        String identifier = r.p("device_identifier", "");
        if (device(r.user, identifier) == null) return obj("result", "false");
        boolean any = false;
        List<Long> ids = ids(r.p("ids"));
        for (Purchase p : r.user.purchases) {
            if (ids.contains(p.id) && (p.device == null || p.device.equals(identifier))) {
                p.retrieved = true;
                p.device = identifier;
                any = true;
            }
        }
        return obj("result", any ? "success" : "false");
    }

    private static long date(String s) {
        try {
            return OffsetDateTime.parse(s, PLAY_DATE).toInstant().toEpochMilli();
        } catch (DateTimeParseException | NullPointerException e) {
            try {
                return OffsetDateTime.parse(s).toInstant().toEpochMilli();
            } catch (DateTimeParseException | NullPointerException e2) {
                return System.currentTimeMillis();
            }
        }
    }
}
