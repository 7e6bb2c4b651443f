/*
 * Finds blood-pressure devices over Bluetooth LE, connects to them and turns their characteristic
 * notifications into MeasurementListener calls through the registered BleDeviceHandlers. startScan
 * builds one RxJava chain: bonded devices first, then live scan results. A device stays in the
 * chain only if some handler's matchesDevice accepts it; repeats are dropped by address through
 * connectedAddresses, and the device is bonded if needed before connectGatt gets one
 * BluetoothGattCallback per device. Each notification becomes a CharacteristicEvent, delivered on
 * the main thread to the first matching handler in addHandler order. Open connections live in
 * gatts keyed by address, and stop ends the scan and disconnects and closes them.
 */
package com.belvalin.hs.g.fdm.doctor.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;

import io.reactivex.ObservableSource;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleManager {

    /**
     * The service, characteristic and descriptor that onServicesDiscovered looks up; a device
     * lacking the service or characteristic stays connected but never reaches the notification
     * setup.
     */
    static final UUID SERVICE_UUID = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTERISTIC_UUID = UUID.fromString("00002A35-0000-1000-8000-00805f9b34fb");
    static final UUID DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Written by the connection stage of the chain and iterated by stop on the caller's thread;
     * iterating a synchronized map still needs the explicit lock that stop takes.
     */
    Map< String, BluetoothGatt> gatts = Collections.synchronizedMap(new HashMap<String, BluetoothGatt>());
    private BluetoothAdapter adapter;
    /**
     * 蓝牙管理,API 18 以上
     */
    private BluetoothManager manager;
    /**
     * 扫描低功耗蓝牙设备(API 21 以上)
     */
    private BluetoothLeScanner leScanner;
    /**
     * 用于大于API21的扫描
     */
    private ScanCallback scanCallback;

    //~ for compatible with API21 under
    private BluetoothAdapter.LeScanCallback leScanCallback;
    /**
     * May stay null; both handlers check for null before reporting, so readings are then only
     * logged.
     */
    private MeasurementListener listener;
    /**
     * 用于统计所有已连接的蓝牙地址的mac
     */
    private Set< String> connectedAddresses = new HashSet<>();
    /**
     * Checked in registration order; the first handler whose matchesDevice accepts a device both
     * admits it to the stream and later parses its notifications. With no handlers registered,
     * nothing matches and nothing connects.
     */
    private List< BleDeviceHandler> handlers = new ArrayList<>();
    /**
     * Application context, so the manager holds no Activity; used for the system service, toasts
     * and connectGatt.
     */
    Context context;

    /**
     * Calls initialize at once, which may ask the adapter to turn on; the boolean result is
     * dropped here, and startScan checks the adapter state again itself.
     */
    public BleManager(Context context) {
        this.context = context.getApplicationContext();
        initialize();
    }

    /**
     * @methodName: stop
     * @description: 停止扫描，并disconnect垃圾。
     */
    public void stop() {
        // When the adapter is missing or off, nothing is stopped and open GATT objects are left as
        // they are.
        if (adapter != null && adapter.isEnabled()) {
            // Stops whichever scan API startScan used for this API level; on API 21+ leScanner is
            // still null if no scan has started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (leScanner != null) {
                    leScanner.stopScan(scanCallback);
                }
            } else { //粗暴停掉
                adapter.stopLeScan(leScanCallback);
            }

            // Entries are disconnected and closed but not removed; a later connection to the same
            // address removes the stored one and closes it again before reconnecting.
            synchronized (gatts) {
            for (BluetoothGatt gatt : gatts.values()) {
                if (gatt != null) {
                    gatt.disconnect();
                    gatt.close();
                    LogUtils.info("BluetoothGatt mac:" + gatt.getDevice().getAddress() + " 已关闭！");
                }
            }
            }
        }
    }

    /**
     * Order matters: an earlier handler wins when several match the same device.
     */
    public void addHandler(BleDeviceHandler handler) {
        handlers.add(handler);
    }

    /**
     * Read when each notification is parsed, so replacing it also redirects later readings from
     * devices that are already connected.
     */
    public void setListener(MeasurementListener listener) {
        this.listener = listener;
    }

    /**
     * @methodName: initialize
     * @description: 返回蓝牙管理器是否被启用
     */
    public boolean initialize() {
        // The manager and adapter are fetched once and reused. Returns true when the adapter is
        // already on or enable() accepted the request; because enabling is asynchronous, the
        // adapter can still be off right after a true return.
        if (manager == null) {
            manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager == null) {
                LogUtils.error("不能初始化BluetoothManager.");
                return false;
            }
        }

        if (adapter != null) {
            return adapter.isEnabled() || adapter.enable();
        }

        adapter = manager.getAdapter();
        if (adapter != null) {
            return adapter.isEnabled() || adapter.enable();
        }
        LogUtils.error("无法获取BluetoothAdapter.");
        return false;
    }

    /**
     * Runs startScan after 3000 ms on the Looper of the calling thread; a Handler built with no
     * arguments needs a thread that has a Looper, such as the main thread.
     */
    public void scheduleScan() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                startScan();
            }
        }, 3000);
    }

    /**
     * @methodName: startScan
     * @description: 扫描目标蓝牙设备
     */
    public void startScan() {
        // Without an enabled adapter the user is told to turn Bluetooth on, and no stream is
        // built.
        if (adapter == null || !adapter.isEnabled()) {
            DialogToastUtils.showShortToast(context, "请开启蓝牙");
            return;
        }
        // Forgets the addresses admitted by an earlier run, so the same devices can be connected
        // again.
        connectedAddresses.clear();

        // First source: bonded devices accepted by a handler. It completes after one pass so that
        // concatWith moves on to the live scan.
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<BluetoothDevice>() { //Obserable从PAIRED列表中拿目标蓝牙设备
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<BluetoothDevice> emitter) {
                Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
                if (pairedDevices.size() > 0) {
                    for (BluetoothDevice device : pairedDevices) {
                        for (BleDeviceHandler handler : handlers) {
                            if (handler.matchesDevice(device)) {
                                emitter.onNext(device);
                                break;
                            }
                        }
                    }
                }
                emitter.onComplete();
            }
        }).concatWith(new ObservableSource<BluetoothDevice>() { //扫描Observable

            // Second source: a live scan that never completes. Scan callbacks call onNext from
            // Bluetooth threads each time a matching device advertises, so one device arrives many
            // times and the filter below drops the repeats.
            @Override
            public void subscribe(final io.reactivex.Observer<? super BluetoothDevice> emitter) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    LogUtils.info(Thread.currentThread() + "开始扫描");
                    // The scanner and the callback are kept in fields so that stop can end this
                    // exact scan.
                    leScanner = adapter.getBluetoothLeScanner();
                    scanCallback = new ScanCallback() {
                        @Override
                        public void onScanFailed(int errorCode) {
                            super.onScanFailed(errorCode);
                            LogUtils.error("扫描失败" + errorCode);
                        }

                        @Override
                        public void onScanResult(int callbackType, ScanResult result) {
                            super.onScanResult(callbackType, result);
                            final BluetoothDevice device = result.getDevice();
                            for (BleDeviceHandler handler : handlers) {

                                if (handler.matchesDevice(device)) {
                                    emitter.onNext(device);
                                    break;
                                }
                            }
                        }
                    };
                    leScanner.startScan(scanCallback);
                } else {
                    LogUtils.info(Thread.currentThread() + "开始扫描");
                    // Pre-Lollipop path using the adapter's own LE scan, with the same matching
                    // rule as above.
                    leScanCallback = new BluetoothAdapter.LeScanCallback() {
                        @Override
                        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                            for (BleDeviceHandler handler : handlers) {

                                if (handler.matchesDevice(device)) {
                                    emitter.onNext(device);
                                    break;
                                }
                            }
                        }
                    };
                    adapter.startLeScan(leScanCallback);
                }
            }
        }).filter(new io.reactivex.functions.Predicate<BluetoothDevice>() { //过滤器

            @Override
            public boolean test(BluetoothDevice s) {
                // Admits each address once per startScan run. Example: a bonded device emitted by
                // the first source passes, and when the scan later reports it again it is
                // rejected, because its address is already in connectedAddresses.
                boolean needConnect = !connectedAddresses.contains(s.getAddress());
                if (needConnect) {
                    // Unbonded devices get a bond request. A false result drops this emission
                    // without recording the address, so the device's next advertisement retries. A
                    // true result only means bonding started: the device is admitted and connected
                    // without waiting for the bond to finish.
                    if (s.getBondState() != BluetoothDevice.BOND_BONDED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            boolean isBonded;
                            try {
                                isBonded = s.createBond();
                            } catch (Exception e) {
                                // A throw here would end the whole stream; it counts as a failed bond.
                                isBonded = false;
                            }
                            if (!isBonded) {
                                LogUtils.error("设备" + s.getAddress() + "绑定失败");
                                return false;
                            }
                        } else {
                            try {
                                // Below API 19 createBond is not public, so it is called by
                                // reflection; any reflection failure counts as a failed bond.
                                Method m = BluetoothDevice.class.getMethod("createBond", (Class[]) null);
                                boolean isBonded = (boolean) m.invoke(s);
                                if (!isBonded) {
                                    LogUtils.error("设备" + s.getAddress() + "绑定失败");
                                    return false;
                                }
                            } catch (Exception e) {
                                LogUtils.error("设备" + s.getAddress() + "绑定失败");
                                return false;
                            }
                        }
                    }

                    // Recorded only once bonding was unnecessary or was started, so a failed
                    // device can still pass later.
                    connectedAddresses.add(s.getAddress());
                }
                return needConnect;
            }
        }).flatMap(new io.reactivex.functions.Function<BluetoothDevice, ObservableSource<CharacteristicEvent>>() { //转换器,把device打包成characteristic返回

            @Override
            public ObservableSource<CharacteristicEvent> apply(final BluetoothDevice device) {
                LogUtils.info(Thread.currentThread() + device.getAddress() + "," + device.getName());
                // Each admitted device becomes its own inner stream that never completes; flatMap
                // merges them, so readings from several devices interleave.
                return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<CharacteristicEvent>() {
                    @Override
                    public void subscribe(final io.reactivex.ObservableEmitter<CharacteristicEvent> emitter) {
                        // Closes a connection left from an earlier run for this address before
                        // opening a new one, so the map holds at most one BluetoothGatt per
                        // address.
                        BluetoothGatt previous = gatts.remove(device.getAddress());
                        if (previous != null) {
                            previous.disconnect();
                            previous.close();
                        }
                        // With autoConnect set to true the system connects whenever the device
                        // becomes available, instead of making one direct attempt.
                        gatts.put(device.getAddress(), device.connectGatt(context, true, new BluetoothGattCallback() {
                            @Override
                            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                                super.onCharacteristicChanged(gatt, characteristic);
                                // Every change is forwarded; the handler is chosen later on the
                                // main thread from the event's device.
                                emitter.onNext(new CharacteristicEvent(device, characteristic));
                            }

                            @Override
                            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                                super.onConnectionStateChange(gatt, status, newState);
                                // Service discovery starts on every connect, so the notification
                                // setup below runs again after each reconnection.
                                if (newState == BluetoothProfile.STATE_CONNECTED) {
                                    LogUtils.info("onConnectionStateChange: status = " + status);
                                    gatt.discoverServices();
                                } else {
                                    // Disconnects are only logged; the gatt stays in the map, so
                                    // autoConnect can bring the device back.
                                    LogUtils.info("onConnectionStateChange: BluetoothProfile.STATE_DISCONNECTED = " + newState);
                                }
                            }

                            @Override
                            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                                super.onServicesDiscovered(gatt, status);
                                // A missing service or characteristic is only logged; the device
                                // stays connected but sends nothing here.
                                BluetoothGattService gattService = gatt.getService(SERVICE_UUID);
                                if (gattService == null) {
                                    LogUtils.info("onServicesDiscovered: serviceChanel == null");
                                } else {
                                    BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(CHARACTERISTIC_UUID);
                                    if (gattCharacteristic == null) {
                                        LogUtils.info("onServicesDiscovered: gattCharacteristic == null");
                                    } else {
                                        // Enabling notification locally only routes changes to
                                        // this callback; the descriptor write below is what asks
                                        // the device to send them, here as indications.
                                        gatt.setCharacteristicNotification(gattCharacteristic, true);
                                     try {
                                            // Blocks this GATT callback for one second before the
                                            // descriptor is written.
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(DESCRIPTOR_UUID);
                                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                        boolean isWritten = gatt.writeDescriptor(descriptor);// 设置Descriptor通知
                                        // A false result means the write was not started, and
                                        // nothing retries it, so that device would deliver no
                                        // readings until the next discovery.
                                        if (!isWritten) {
                                            LogUtils.info("onServicesDiscovered: cannot open Indication channel");
                                        }
                                    }
                                }

                            }
                        }));
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<CharacteristicEvent>() {
            // The Disposable is not stored, so stop works through the scanner and GATT objects
            // rather than by cancelling the chain.
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onNext(CharacteristicEvent characteristicEvent) {
                // Runs on the main thread because of observeOn; the first handler matching the
                // event's device parses the characteristic and reports to the current listener.
                for (BleDeviceHandler handler : handlers) {
                    if (handler.matchesDevice(characteristicEvent.getDevice())) {
                        handler.parseCharacteristic(characteristicEvent.getCharacteristic(), listener);
                        break;
                    }

                }

            }

            @Override
            public void onError(Throwable e) {
                // An exception from the filter or connection stages ends the whole chain here,
                // after which no devices are admitted until startScan runs again.
                LogUtils.error("蓝牙数据流出错: " + e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Pairs a notification with its device so that onNext can pick a handler by device; it keeps a
     * reference to the characteristic object that the callback received.
     */
    public class CharacteristicEvent {
        BluetoothDevice device;
        BluetoothGattCharacteristic characteristic;

        public CharacteristicEvent(BluetoothDevice device, BluetoothGattCharacteristic characteristic) {
            this.device = device;
            this.characteristic = characteristic;
        }

        public BluetoothGattCharacteristic getCharacteristic() {
            return characteristic;
        }

        public BluetoothDevice getDevice() {
            return device;
        }
    }

}
