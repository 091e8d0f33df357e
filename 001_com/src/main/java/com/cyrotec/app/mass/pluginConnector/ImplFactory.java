/*
 * Maps DAO and utility interfaces to their implementation classes in BaseImplFactory and hands out
 * implementations by interface. The built-in mappings are registered lazily on the first getImpl
 * call, guarded by the initialized flag. After that, each lookup goes straight to
 * BaseImplFactory.create.
 */
package com.cyrotec.app.mass.pluginConnector;

import com.cyrotec.app.manager.BaseImplFactory;
import com.cyrotec.app.mass.database.dao.BlacklistAccountsDao;
import com.cyrotec.app.mass.database.dao.CategoryDao;
import com.cyrotec.app.mass.database.dao.ChattingDao;
import com.cyrotec.app.mass.database.dao.CityDao;
import com.cyrotec.app.mass.database.dao.CommenAddressDao;
import com.cyrotec.app.mass.database.dao.PollingMsgDao;
import com.cyrotec.app.mass.database.dao.ProductDao;
import com.cyrotec.app.mass.database.dao.WholesaleMarketDao;
import com.cyrotec.app.mass.database.dao.interfaces.IBlacklistAccountsDao;
import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.dao.interfaces.IChattingDao;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.database.dao.interfaces.ICommenAddressDao;
import com.cyrotec.app.mass.database.dao.interfaces.IPollingMsgDao;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.dao.interfaces.IWholesaleMarketDao;
import com.cyrotec.app.mass.database.dao.ConversionOp;
import com.cyrotec.app.mass.database.dao.FriendDao;
import com.cyrotec.app.mass.database.dao.MessageOp;
import com.cyrotec.app.mass.database.dao.SysTipsDao;
import com.cyrotec.app.mass.database.dao.interfaces.IConversionOp;
import com.cyrotec.app.mass.database.dao.interfaces.IFriendDao;
import com.cyrotec.app.mass.database.dao.interfaces.IMessageOp;
import com.cyrotec.app.mass.database.dao.interfaces.ISysTipsDao;
import com.cyrotec.app.mass.util.AdvertTrackUtil;
import com.cyrotec.app.mass.util.IAdvertTrackUtil;

public class ImplFactory {
    /**
     * Set only at the end of registerAllImpls, so it turns true once all thirteen built-in
     * mappings have been registered.
     */
    private static boolean initialized = false;

    /**
     * Open to other callers for extra mappings. registerAllImpls still runs on the first getImpl,
     * so an earlier registration of one of the same interfaces is registered again with the
     * built-in class, with whatever effect BaseImplFactory.register gives that.
     */
    public static void registerImpl(Class inter, Class impl) {
        BaseImplFactory.register(inter, impl);
    }

    private static void registerAllImpls() {
        registerImpl(IBlacklistAccountsDao.class, BlacklistAccountsDao.class);
        registerImpl(ICategoryDao.class, CategoryDao.class);
        registerImpl(IChattingDao.class, ChattingDao.class);
        registerImpl(ICityDao.class, CityDao.class);
        registerImpl(IProductDao.class, ProductDao.class);
        registerImpl(IWholesaleMarketDao.class, WholesaleMarketDao.class);
        registerImpl(IPollingMsgDao.class, PollingMsgDao.class);
        registerImpl(ICommenAddressDao.class, CommenAddressDao.class);
        registerImpl(IAdvertTrackUtil.class, AdvertTrackUtil.class);
        registerImpl(IFriendDao.class, FriendDao.class);
        registerImpl(IMessageOp.class, MessageOp.class);
        registerImpl(IConversionOp.class, ConversionOp.class);
        registerImpl(ISysTipsDao.class, SysTipsDao.class);
        initialized = true;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getImpl(Class<T> inter) {
        if (!initialized) {
            registerAllImpls();
        }
        return BaseImplFactory.create(inter);
    }
}
